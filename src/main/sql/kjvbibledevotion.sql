-- kjvbibledevotion.db, the asset that ac.DevotionDataBaseHelper copies into the app's databases folder.
-- The build runs this script into assets/databases/kjvbibledevotion.db. A sample of a few days.
-- tb_daily_devotion: one row a day, ids 1..N without gaps (MAX(id) is read as the count); book_id is
-- 0-based (Genesis = 0), chapter_id and verse_id are 1-based; the verse of the day screen shows the
-- verse, the daily devotion screen also devotion_title and describe.
-- tb_tracking_read_bible: time spent reading, one row per visit.
PRAGMA user_version = 20;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE tb_daily_devotion (
    id INTEGER PRIMARY KEY,
    book_id INTEGER NOT NULL,
    chapter_id INTEGER NOT NULL,
    verse_id INTEGER NOT NULL,
    book_name TEXT NOT NULL,
    devotion_title TEXT NOT NULL,
    describe TEXT NOT NULL
);

CREATE TABLE tb_tracking_read_bible (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    topic_name TEXT,
    reading_date TEXT,
    reading_time TEXT,
    tracking_action TEXT
);

INSERT INTO tb_daily_devotion (id, book_id, chapter_id, verse_id, book_name, devotion_title, describe) VALUES
(1, 0, 1, 1, 'Genesis', 'In the beginning', 'Before anything else was, God was there, and everything we see started with him. Begin this day by giving him the first place in it.'),
(2, 18, 23, 1, 'Psalms', 'The Lord is my shepherd', 'A shepherd knows each sheep, leads it to food and water and stays with it in danger. Whatever today asks of you, you are not walking it alone.'),
(3, 19, 3, 5, 'Proverbs', 'Trust with all your heart', 'Our own understanding sees only part of the road. Bring today''s decisions to God in prayer and trust him with the parts you cannot see.'),
(4, 22, 40, 31, 'Isaiah', 'Strength for the weary', 'Waiting on the Lord is not idle time: it is where tired people are given new strength. Take a quiet moment today to wait on him.'),
(5, 39, 11, 28, 'Matthew', 'Come and rest', 'Jesus does not ask the tired to try harder first; he asks them to come. Lay down what weighs on you and take the rest he offers.'),
(6, 42, 3, 16, 'John', 'So loved', 'The measure of God''s love is what he gave: his only Son. Whoever believes in him has everlasting life. Let that love shape how you treat others today.'),
(7, 44, 8, 28, 'Romans', 'All things together for good', 'Not every thing that happens is good, but God is able to work all things together for good for those who love him. Hold on to that promise in hard days.');

{
  "RecipesApp": [
    {"cid": "1", "category_name": "Word Devotion", "category_image": "word.png", "nid": "101", "news_image": "light.png", "news_heading": "Let there be light", "news_date": "1765184400", "news_description": "<p><b>Genesis 1:3</b> And God said, Let there be light: and there was light.</p><p>The first word spoken over creation brought light into darkness. Ask today for light on the path you walk.</p>"},
    {"cid": "1", "category_name": "Word Devotion", "category_image": "word.png", "nid": "102", "news_image": "shepherd.png", "news_heading": "The Lord is my shepherd", "news_date": "1765098000", "news_description": "<p><b>Psalms 23:1</b> The LORD is my shepherd; I shall not want.</p><p>A shepherd leads, feeds and guards. Rest today in the care of the One who knows your name.</p>"},
    {"cid": "1", "category_name": "Word Devotion", "category_image": "word.png", "nid": "103", "news_image": "word.png", "news_heading": "The Word was made flesh", "news_date": "1765011600", "news_description": "<p><b>John 1:14</b> And the Word was made flesh, and dwelt among us.</p><p>God did not stay far away. He came near, full of grace and truth.</p>"}
  ],
  "message": "<p><i>Read the whole chapter in the Bible reader.</i></p>"
}

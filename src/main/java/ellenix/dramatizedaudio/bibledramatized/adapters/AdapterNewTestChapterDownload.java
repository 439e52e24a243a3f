/*
 * Shows one New Testament book's chapters as rows with a download button and fetches a chapter's
 * audio through DownloadManager. A tap marks the chapter pending in the static clickListChapter,
 * builds the remote file name and enqueues a request unless the device is offline or the file is
 * on disk. The request id goes into this adapter's requestIds and into Preferences keys ending in
 * that id; a receiver registered while requestIds is non-empty matches each completed download
 * against both. On success it adds the chapter to the shared bean in
 * FragmentNewTestamentsDownload, then clears the pending mark and the keys.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;

import java.io.File;
import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.IsiActivity;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.KJVVerseHelper;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.fr.FragmentNewTestamentsDownload;
import ellenix.dramatizedaudio.bibledramatized.model.DownloadBookBean;
import ellenix.dramatizedaudio.bibledramatized.util.SaveMediaUtil;

import yuku.afw.storage.Preferences;
import yuku.alkitab.util.Ari;

public class AdapterNewTestChapterDownload extends BaseAdapter {
	/**
	 * Zero-based positions of chapters whose download is under way. Being static it is shared by
	 * every instance, and the constructor resets it, so only the newest adapter's marks remain.
	 * getView reads it to keep the loading animation on pending rows after a redraw.
	 */
	public static ArrayList<Integer> clickListChapter = new ArrayList<>();
	Context mContext;
	/**
	 * Index of this book in FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList; the
	 * receiver updates the bean at this index.
	 */
	int listPostion;
	DownloadBookBean infoChapter;
	private String audioDirPath = Utility.AUDIO_DIR_PATH;
	/**
	 * Downloads this adapter queued and has not yet heard the end of. Its receiver is registered
	 * while there are any, and handles only these.
	 */
	private ArrayList<Long> requestIds = new ArrayList<>();

	public AdapterNewTestChapterDownload(Context mContext, DownloadBookBean infoChapter, int listPostion) {
		this.mContext = mContext;
		this.infoChapter = infoChapter;
		this.listPostion = listPostion;
		clickListChapter = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return infoChapter.getTotalChapterCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		LayoutInflater infalInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;
		// Each call inflates a new row, so nothing from an earlier chapter's row carries over.
		view = infalInflater.inflate(R.layout.item_myprogress_chapter_download,
				null);
		holder = new ViewHolder();

		holder.txtChapterName = (TextView) view
				.findViewById(R.id.txtChapterName);
		holder.imgBtnDownload = (ImageButton) view
				.findViewById(R.id.img_btn_download);
		holder.layoutChapterInfo = (RelativeLayout) view.findViewById(R.id.layoutChapterInfo);

		view.setTag(holder);

		// Row p is chapter p + 1.
		boolean isChapterDownloaded = isChapterDownloaded(position + 1);

		holder.txtChapterName.setText(infoChapter.getBookName() + " "
				+ (position + 1) + " : ");


        holder.layoutChapterInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ari = Ari.encode(Integer.parseInt(infoChapter.getBookId()), position + 1, 1);
                mContext.startActivity(IsiActivity.createIntent(ari));

            }
        });

		if (isChapterDownloaded) {
			holder.imgBtnDownload.setBackgroundResource(R.drawable.ic_action_check);
			holder.imgBtnDownload.setEnabled(false);
		} else {
			holder.imgBtnDownload.setBackgroundResource(R.drawable.ic_file_download);
		}


		// Rows whose position is pending restart the loading animation and stay disabled, so a
		// redraw through notifyDataSetChanged keeps showing downloads under way.
		for (int i = 0; i < clickListChapter.size(); i++) {

			if (position == clickListChapter.get(i)) {
				Animation startAnimation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.loading);
				holder.imgBtnDownload.startAnimation(startAnimation);
				holder.imgBtnDownload.setEnabled(false);
			}

		}

		// The button animates and is disabled before the request is made, so it takes no more taps
		// while pending; the zero-based position is recorded, and getAndDownloadFile gets the
		// one-based chapter.
		holder.imgBtnDownload.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Start Animation
				Animation startAnimation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.loading);
				v.startAnimation(startAnimation);
				v.setEnabled(false);


				clickListChapter.add(position);
				getAndDownloadFile(position + 1);

			}

		});

		return view;
	}

	/**
	 * Scans the first getChapterDownloadCount entries of the bean's downloaded chapter numbers, so
	 * that count must not exceed the list's size; the receiver raises both together.
	 */
	private boolean isChapterDownloaded
			(int chapter_no) {

		boolean isChapterDownloaded = false;

		for (int i = 0; i < infoChapter.getChapterDownloadCount(); i++) {

			if (chapter_no == infoChapter.getArrDownloadChapterNo().get(i)) {
				isChapterDownloaded = true;
				break;
			}

		}

		return isChapterDownloaded;

	}

	/**
	 * Builds the remote file name and enqueues a DownloadManager request. When offline, or when the
	 * file is already there, it shows a toast and the chapter is no longer pending.
	 */
	public void getAndDownloadFile(int chapterNumber) {

		// Offline, nothing is enqueued; the else branch shows a toast and clears the chapter's
		// pending mark.
		boolean isDownloadable = Utility.isConnectingToInternet(mContext);

		String bookAbbrForUrl, chapterAbbrForUrl;
		StringBuilder extraUnderscoreChapter = new StringBuilder();
		if (isDownloadable) {


			/*
			 * Remote file name: book code (B01...), chapter padded with underscores,
			 * "_", book name padded with underscores to 12 characters, "ENGKJVN1DA.mp3".
			 */

			// new testament books start after book id 38
			if (Integer.parseInt(infoChapter.getBookId()) - 38 < 10) {
				// The book code is the id minus 38, padded to two digits: id 40 gives "B02", id 48
				// gives "B10".
				bookAbbrForUrl = "B0" + (Integer.parseInt(infoChapter.getBookId()) - 38);
			} else {
				bookAbbrForUrl = "B" + (Integer.parseInt(infoChapter.getBookId()) - 38);
			}

			// Padding plus chapter fill a fixed width. In a book of at most 100 chapters, chapter
			// 5 gives "___05" and chapter 12 "___12" (5 minus two digits). In a longer book
			// chapters take three digits and one underscore fewer: 5 gives "__005", 12 gives
			// "__012", 105 gives "__105".
			if ((chapterNumber) < 10) {
				chapterAbbrForUrl = "0" + (chapterNumber);
				extraUnderscoreChapter.append("___");
				//if total chapter > 100,
				if (infoChapter.getTotalChapterCount() > 100) {
					// The builder is replaced, not appended to, so the three underscores added
					// above are dropped.
					extraUnderscoreChapter = new StringBuilder();
					chapterAbbrForUrl = "00" + (chapterNumber);
					extraUnderscoreChapter.append("__");
				}
			} else {
				// count underscore
				chapterAbbrForUrl = "" + (chapterNumber);
				for (int i = 1; i <= (5 - ("" + (chapterNumber)).length()); i++) {
					extraUnderscoreChapter.append("_");
				}

				if (infoChapter.getTotalChapterCount() > 100) {
					if (chapterNumber < 100) {
						extraUnderscoreChapter = new StringBuilder();
						chapterAbbrForUrl = "0" + (chapterNumber);
						for (int i = 1; i <= (4 - ("" + (chapterNumber)).length()); i++) {
							extraUnderscoreChapter.append("_");
						}
					}

				}

			}


			KJVVerseHelper kjvVerseHelper = new KJVVerseHelper(mContext);
			kjvVerseHelper.openDataBase();
			// Whitespace is stripped from the audio book name, which is then padded with
			// underscores to 12 characters: a seven-character name gets five, a name of 12 or more
			// gets none.
			String bookName = kjvVerseHelper.getBookFullNameForAudio(Integer.parseInt(infoChapter.getBookId())).replaceAll("\\s+", "");
			kjvVerseHelper.close();

			StringBuilder bookNameStringBuilder = new StringBuilder();
			for (int i = 1; i <= 12 - bookName.length(); i++) {
				bookNameStringBuilder.append("_");
			}

			// Pieces in order: book code, chapter padding, chapter, "_", book name, its padding,
			// then the fixed suffix; for book id 40, chapter 5 it starts "B02___05_".
			String audioURL = "https://cloud.faithcomesbyhearing.com/mp3audiobibles2/ENGKJVN1DA/" + bookAbbrForUrl + extraUnderscoreChapter + chapterAbbrForUrl + "_" + bookName + bookNameStringBuilder + "ENGKJVN1DA.mp3";

			// The local name differs from the remote one: it uses the book's display name and the
			// unpadded chapter.
			String audioFileName = createFileNameForAudio(infoChapter.getBookName(), chapterNumber + "");


			if (checkIfAudioFileExists(audioFileName)) {
				Toast.makeText(mContext, "File already exist", Toast.LENGTH_SHORT).show();
				// The cast to Integer picks remove(Object), so the chapter's position is removed
				// by value, not used as an index; the redraw then drops its loading animation.
				clickListChapter.remove((Integer) (chapterNumber - 1));
				this.notifyDataSetChanged();
			} else {
				//Intent & receiver for download file
				DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(audioURL));
                downloadRequest.setDescription(infoChapter.getBookName() +" "+chapterNumber);
                downloadRequest.setTitle(mContext.getResources().getString(R.string.app_name));
				downloadRequest.allowScanningByMediaScanner();
				downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


                // From Android 10 the file goes under the public Music directory in a folder named
                // after the app label with a "temp_" prefix, and the receiver calls
                // SaveMediaUtil.renameAudio for it; earlier versions write the final name under
                // Utility.DOWNLOAD_MAIN_FOLDER_NAME.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //if api level >= 29

                    downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()) + "/audio/temp_" + audioFileName);
                } else {
				//For api level < 29 we just set path and file name to download, rest will be handle by download manager
					downloadRequest.setDestinationInExternalPublicDir(File.separator + Utility.DOWNLOAD_MAIN_FOLDER_NAME + File.separator + "Audio Files", audioFileName);
				}

				DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
				long requestId = manager.enqueue(downloadRequest);

				// Every key ends with the request id, so several downloads can be pending at once;
				// the receiver reads them back by the id the broadcast carries and removes them
				// when done.
				Preferences.setLong("DOWNLOAD_REQ_NEW_CHAPTER" + requestId, requestId);
				Preferences.setInt("DOWNLOAD_CHAPTER_NO" + requestId, chapterNumber);
				Preferences.setBoolean("IS_FROM_OLDTEST" + requestId, false);

				IntentFilter intentFilter = new IntentFilter(
						DownloadManager.ACTION_DOWNLOAD_COMPLETE
				);
				// Registered once, with the first download under way. The receiver hears every
				// completed download and picks out the ones in requestIds.
				requestIds.add(requestId);
				if (requestIds.size() == 1) mContext.registerReceiver(downloadReceiver, intentFilter);

			}

		} else {
			Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
			clickListChapter.remove((Integer) (chapterNumber - 1));
			notifyDataSetChanged();
		}
	}



	/**
	 * Book "X" and chapter "3" give "X_3_" followed by the fixed suffix.
	 */
	public String createFileNameForAudio(String bookName, String chapterNumber) {
		return bookName + "_" + chapterNumber + "_ENGKJVN1DA.mp3";
	}

	/**
	 * Looks in Utility.AUDIO_DIR_PATH and compares names case-insensitively. A missing directory
	 * is created and the result is false; if creation fails, listFiles gives null and the result
	 * is also false.
	 */
	public boolean checkIfAudioFileExists(String audioFileName) {

		File dir = new File(audioDirPath);
		if (!dir.exists()) {
			if (dir.mkdirs()) {
				return false;
			}
		}

		File files[] = dir.listFiles();

		boolean isFileExist = false;

		if (files != null) {
			if (files.length > 0) {
				Log.d("Files", "Size: " + files.length);
				for (int i = 0; i < files.length; i++) {

					if (files[i].getName().equalsIgnoreCase(audioFileName)) {
						Log.d("Files", "FileName:" + files[i].getName());
						isFileExist = true;
						break;
					}

				}
			}
		}


		return isFileExist;

	}

	class ViewHolder {

		TextView txtChapterName;
		ImageButton imgBtnDownload;
		RelativeLayout layoutChapterInfo;

	}

	/**
	 * Receives each download-complete broadcast while registered, but acts only on ids this
	 * adapter queued.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				long downloadId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				// -1 is the default when the broadcast carries no id.
				if (downloadId != -1) {

					// On Android 10 and later the file is downloaded under a temporary name first
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

						//if api level >= 29

						SaveMediaUtil.renameAudio(mContext, downloadId);
					}

					// renameAudio above runs for every completed download heard, before this
					// check. The default -2 means an id with no stored key never equals
					// downloadId; requestIds.remove gets a long, which boxes to Long, so it
					// removes by value and is true only for this adapter's own downloads.
					long DOWNLOAD_REQUEST_ID = Preferences.getLong("DOWNLOAD_REQ_NEW_CHAPTER" + downloadId, -2);

					if (DOWNLOAD_REQUEST_ID == downloadId && requestIds.remove(downloadId)) {

						// The broadcast comes for a failed download too; only a successful one
						// has its file.
						boolean isDownloaded = Utility.isDownloadSuccessful(mContext, downloadId);
						// On success the book's bean in the fragment's shared list gets the
						// chapter number, read from the key written at enqueue time, and a count
						// one higher, the pair isChapterDownloaded reads; the fragment's adapter
						// then redraws.
						if (isDownloaded) {
							DownloadBookBean saveNewTestDownloadBookBean = new DownloadBookBean();
							saveNewTestDownloadBookBean = FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.get(listPostion);

							ArrayList<Integer> array_download_chapter_no = new ArrayList<>();
							array_download_chapter_no = saveNewTestDownloadBookBean.getArrDownloadChapterNo();

							int test_chapter_downloaded_count = saveNewTestDownloadBookBean.getChapterDownloadCount();
							test_chapter_downloaded_count = test_chapter_downloaded_count + 1;
							array_download_chapter_no.add(Preferences.getInt("DOWNLOAD_CHAPTER_NO"+downloadId,-1));

							saveNewTestDownloadBookBean.setChapterDownloadCount(test_chapter_downloaded_count);
							FragmentNewTestamentsDownload.newTestDownloadBookBeanArrayList.set(listPostion, saveNewTestDownloadBookBean);

							FragmentNewTestamentsDownload.adapterNewTestamentsDownload.notifyDataSetChanged();
						}


						// Pending marks are cleared whether or not the download succeeded, so a
						// failed chapter's row shows an enabled download button on the next
						// redraw.
						for (int i = 0; i < clickListChapter.size(); i++) {

							if (Preferences.getInt("DOWNLOAD_CHAPTER_NO"+downloadId,-1)-1 == clickListChapter.get(i)) {
								clickListChapter.remove(i);
							}

						}

						Preferences.remove("DOWNLOAD_REQ_NEW_CHAPTER" + downloadId);
						Preferences.remove("DOWNLOAD_CHAPTER_NO" + downloadId);
						Preferences.remove("IS_FROM_OLDTEST" + downloadId);
						notifyDataSetChanged();
						// The receiver is unregistered once the last pending download is heard,
						// pairing with registration at the first.
						if (requestIds.isEmpty()) mContext.unregisterReceiver(this);
					}
				}
			}
		}
	};


}

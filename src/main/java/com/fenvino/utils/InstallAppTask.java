/*
 * Runs the download as an AsyncTask. onPreExecute shows a dialog that cannot be dismissed.
 * doInBackground streams the file on a worker thread, publishing whole percentages. onPostExecute
 * dismisses the dialog on the main thread and then either shows a failure toast or starts the
 * installer. Any exception during the download returns null, which takes the failure path.
 */
package com.fenvino.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fenvino.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package from the url into Tools.Directorys.APK, showing the progress
 * under the given title, then hands the file to the package installer.
 */
public class InstallAppTask extends AsyncTask<Void, Integer, File> {

	private Context context;

	private String url;

	private ProgressDialog dialog;

	public InstallAppTask(Context context, String title, String url) {
		this.context = context;
		this.url = url;
		dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(context.getString(R.string.my_downloading));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected File doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// This is -1 when the server sends no length; progress is then never published and the
			// bar stays at 0.
			int total = conn.getContentLength();
			File dir = new File(Tools.Directorys.APK);
			dir.mkdirs();
			// The name is fixed, so each download overwrites the previous one.
			File file = new File(dir, "update.apk");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			int done = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					// Percent of bytes received; for example, 4096 of 16384 gives 25.
					publishProgress(done * 100 / total);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(File file) {
		dialog.dismiss();
		// null means the download threw somewhere in doInBackground.
		if (file == null) {
			Toast.makeText(context, R.string.download_failure, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Needed because starting an activity from a context that is not an Activity requires a
		// new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

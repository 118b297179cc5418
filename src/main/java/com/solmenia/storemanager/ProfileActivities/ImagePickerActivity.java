/*
 * Shared picture flow for subclasses: addImage offers camera or library, onActivityResult records
 * where the picture is, and FileUploadToServerTask posts it in the background to uploadUrl() and
 * hands the reply's data object to onImageUploaded. The steps pass state through fields:
 * cameraIntent sets imgpath, a library result sets PicturePath and pickedUri, the task fills
 * PicturePath when it is missing, and onPostExecute builds the local File from it. progressDialog
 * is shown before each upload and hidden afterwards, and replyListener hides it for subclass
 * requests too, so it must exist before either runs.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.ImageHelperClass;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the screens that take a picture (the two profile edit screens and AddEditItemsActivity):
 * picks one from the camera or the gallery and uploads it as CategoryItemFragment does (multipart
 * part "image", no token). progressDialog is the subclass's R.id.progressBar.
 */
public abstract class ImagePickerActivity extends AppCompatActivity {
    /**
     * Distinct request codes let onActivityResult tell the camera result from the library one.
     */
    private static final int REQUEST_CAMERA = 3;
    private static final int SELECT_FILE = 4;
    protected CamomileSpinner progressDialog;
    /**
     * imgpath is written by cameraIntent and read by the task; PicturePath is written by a library
     * result or by the task and read by the upload and by onPostExecute.
     */
    String imgpath = "", PicturePath;
    /**
     * Read only when a library pick has no file path.
     */
    Uri pickedUri;

    /** The upload address, e.g. ApiConstant.UPLOAD_IMAGE. */
    protected abstract String uploadUrl();

    /** Called with the upload reply's data (image, thumb_image) and the picture's local file. */
    protected abstract void onImageUploaded(JSONObject data, File localFile) throws JSONException;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate before setContentView, so the default font is set before
        // their layouts inflate.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(ApiConstant.FONT_REGULAR)
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    /** Hides the loader, toasts the reply's message and, on "Success", runs onSuccess. */
    protected VolleyListener replyListener(final Runnable onSuccess) {
        return new VolleyListener() {
            // A failed request only hides the loader and shows no message.
            @Override
            public void onError(String error) {
                progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                progressDialog.setVisibility(View.GONE);
                JSONObject object = new JSONObject(response);
                // The message is shown for both outcomes; onSuccess runs only when status_text
                // matches Success, ignoring case.
                Toast.makeText(ImagePickerActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                if (object.getString("status_text").equalsIgnoreCase("Success")) {
                    onSuccess.run();
                }
            }
        };
    }

    protected void addImage() {
        // The order matters: the click handler maps index 0 to the camera, 1 to the library and
        // anything else to dismissing.
        final CharSequence[] items = {getString(R.string.take_photo), getString(R.string.choose_library),
                getString(R.string.cancel_text)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    cameraIntent();
                } else if (item == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        // Lets the camera write to a file:// Uri, as CategoryItemFragment allows.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The photo goes to the external DCIM folder when storage is mounted, else to the app's
        // private files folder.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory() + "/DCIM/") : getFilesDir();
        // The name is the app name, the current time in milliseconds and .jpg, e.g. "Store" at 123
        // ms gives Store123.jpg, so each capture gets its own file.
        File newFile = new File(dir, getString(R.string.app_name) + Calendar.getInstance().getTimeInMillis() + ".jpg");
        // Kept in a field because the camera writes to this file and its result intent is not
        // read.
        imgpath = newFile.getAbsolutePath();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here, leaving the fields and the loader as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_FILE) {
            String[] columnData = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), columnData, null, null, null);
            cursor.moveToFirst();
            // getColumnIndex gives -1 when the column is missing, which the next line turns into a
            // null path.
            int column = cursor.getColumnIndex(columnData[0]);
            // A picture with no file path (a cloud one) is read from its content by the upload.
            PicturePath = column < 0 || cursor.isNull(column) ? null : cursor.getString(column);
            pickedUri = data.getData();
            cursor.close();
            progressDialog.setVisibility(View.VISIBLE);
            // The task's flag tells it whether the picture came from the camera: false here, true
            // below.
            new FileUploadToServerTask().execute(false);
        } else if (requestCode == REQUEST_CAMERA) {
            progressDialog.setVisibility(View.VISIBLE);
            new FileUploadToServerTask().execute(true);
        }
    }

    /**
     * For a camera capture, first turns the photo at imgpath into a JPEG file with ImageHelperClass;
     * a library picture with no file path is saved as one the same way.
     * Then posts the file at PicturePath and returns the first line of the reply.
     */
    private class FileUploadToServerTask extends AsyncTask<Boolean, Void, String> {

        @Override
        protected String doInBackground(Boolean... fromCamera) {
            try {
                // A camera photo is always converted before upload; a library picture only when it
                // had no path.
                if (fromCamera[0]) {
                    ImageHelperClass imageHelperClass = new ImageHelperClass(ImagePickerActivity.this);
                    Bitmap thumbnail = imageHelperClass.onCaptureImageResult(imgpath);
                    Uri tempUri = imageHelperClass.getImageUri(ImagePickerActivity.this, thumbnail);
                    // From here on PicturePath names the converted file, which is what gets
                    // uploaded and later shown.
                    PicturePath = imageHelperClass.getRealPathFromURI(tempUri);
                } else if (PicturePath == null) {
                    Bitmap picked = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedUri);
                    PicturePath = new ImageHelperClass(ImagePickerActivity.this).getImageUri(ImagePickerActivity.this, picked).getPath();
                }
                // The boundary separates the multipart sections; it must match the Content-Type
                // header and the closing marker below.
                String boundary = "*****";
                HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl()).openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes("--" + boundary + "\r\n");
                // One part named image, with the full local path as its filename.
                outputStream.writeBytes("Content-Disposition: form-data; name=\"image\";filename=\"" + PicturePath + "\"\r\n");
                outputStream.writeBytes("\r\n");
                FileInputStream fileInputStream = new FileInputStream(PicturePath);
                byte[] buffer = new byte[8192];
                int bytesRead;
                // Copies the file in 8 KB chunks until read reports no more data.
                while ((bytesRead = fileInputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                fileInputStream.close();
                // The trailing -- closes the multipart body.
                outputStream.writeBytes("\r\n--" + boundary + "--\r\n");
                outputStream.flush();
                outputStream.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Only the first line of the reply is read and passed on as the whole result.
                String serverResult = reader.readLine();
                reader.close();
                return serverResult;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String serverResult) {
            progressDialog.setVisibility(View.GONE);
            if (serverResult == null) {
                Toast.makeText(ImagePickerActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(serverResult);
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    // The subclass gets the local file so it can show the new picture without
                    // downloading it.
                    onImageUploaded(jsonObject.getJSONObject("data"), new File(PicturePath));
                } else {
                    // On a refused upload the subclass is not called, so its stored picture name
                    // stays unchanged.
                    Toast.makeText(ImagePickerActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows a dialog that explains a needed permission and, when its okay text is tapped, asks the
 * system for the given permissions and passes the result for the first one to a
 * PermissionListener. The caller supplies the permission names and the listener through the
 * two-argument constructor. onStart sizes the window, onViewCreated sets the fonts and the click
 * handler, and onRequestPermissionsResult reports grant or deny. If the first permission is
 * already granted, a tap only closes the dialog and the listener is not called.
 */
package wisdom.quotes.base.fr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import wisdom.quotes.debug.R;

public class PermissionFragment extends DialogFragment  {
    PermissionListener permissionListener;

 String [] permissionName;
    @SuppressLint("ValidFragment")
    public PermissionFragment(String [] permission, PermissionListener listener) {
        permissionListener = listener;
        // The array is kept as passed; it must hold at least one name because the click handler
        // reads index 0.
        permissionName = permission;
    }

    /**
     * The system re-creates a dialog that was showing, after a rotation or a restart, through this
     * constructor. Such a copy has no listener to tell, so it closes itself.
     */
    public PermissionFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissionListener == null) {
            dismiss();
        }
    }

    @Override
    public void onStart ()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // A transparent window background lets the layout draw its own shape, and the dialog
            // spans the screen width while its height follows the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        return inflater.inflate(R.layout.fragment_app_permission, container);



    }

    @Override
    @SuppressLint("ResourceType")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NunitoSemiBold.ttf");
        TextView heading = (TextView) view.findViewById(R.id.txtTitle);
        TextView message = (TextView) view.findViewById(R.id.txtPermissionMessage);

        TextView btnOkay = (TextView) view.findViewById(R.id.txtOkay);

        heading.setTypeface(type);
        message.setTypeface(type);

        btnOkay.setTypeface(type);

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getDialog().dismiss();
                // Only the first name decides whether to ask; the request still covers every name
                // in the array.
                boolean isPermissionGranted = ContextCompat.checkSelfPermission(getActivity(), permissionName[0]) == PackageManager.PERMISSION_GRANTED;

                if (!isPermissionGranted) {
                    if (shouldShowRequestPermissionRationale(permissionName[0]) || shouldShowRequestPermissionRationale(permissionName[0])) {
                        requestPermissions(permissionName, REQUEST_WRITE_STORAGE);
                    } else {
                        requestPermissions(permissionName, REQUEST_WRITE_STORAGE);
                    }
                }
            }
        });

    }


    /**
     * Links the request made on tap to the result callback, which ignores any other request code.
     */
    final int REQUEST_WRITE_STORAGE = 112;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_WRITE_STORAGE) {
            // An empty result array, as when the request is interrupted, counts as a denial; only
            // the first entry is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionListener.onPermissionGrant();
            } else {
                permissionListener.onPermissionDeny();
            }
        }
    }
}

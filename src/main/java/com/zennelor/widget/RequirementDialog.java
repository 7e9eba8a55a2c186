/*
 * Builds a notice dialog from dialog_requirement whose text and buttons depend on the
 * constructor's type: 0 for a missing internet connection, 1 for Bluetooth being off. Any other
 * value keeps the layout defaults, apart from the Cancel label, and attaches no listeners. For
 * type 0, the offline button switches to offline mode and moves from the splash screen to the
 * headset connection screen. Its Cancel button ends the process, and OK opens system settings. For
 * type 1, OK asks the system to turn Bluetooth on. isShow is set by showDialog and cleared by
 * hideDialog.
 */
package com.zennelor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.headset.ConnectToHeadset;
import com.zennelor.insightapp.R;
import com.zennelor.splashscreen.SplashScreen;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightTextView;

public class RequirementDialog {
    String tag = "RequirementDialog";
    Dialog dialog;
    Context mContext;
    /**
     * Reflects only showDialog and hideDialog; the button handlers cancel the dialog without
     * changing it.
     */
    boolean isShow = false;

    /**
     * Request code passed to startActivityForResult, for the hosting activity to match in its
     * result callback.
     */
    private final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    /**
     * Discoverable time in seconds for the EXTRA_DISCOVERABLE_DURATION extra.
     */
    private final int BLUETOOTH_DISCOVERABLE_DURATION = 250;

    public RequirementDialog(int type, Context context) {
        mContext = context;

        isShow = false;
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_requirement);

        final Button btnOK = (Button) dialog.findViewById(R.id.btnOk);
        Button btnSettings = (Button) dialog.findViewById(R.id.btnSettings);
        // The settings button serves as Cancel for every type; the OK button is relabelled per
        // type below.
        btnSettings.setText("Cancel");
        Button btnOfflineMode = (Button) dialog.findViewById(R.id.btnOfflineMode);

        MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);


        // Type 0 handlers cast mContext to SplashScreen, so this type must be created from that
        // activity.
        if (type == 0) {
            btnOfflineMode.setVisibility(View.VISIBLE);
            btnOfflineMode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    SplashScreen.connectionManager = ConnectionManager.shareInstance(mContext);
                    UserDetails.userID = UserDetails.fetchUserID(mContext);
                    // -1 means no user ID was stored, so offline mode is refused with a toast and
                    // the dialog stays up.
                    if (UserDetails.userID == -1) {
                        Toast.makeText(mContext, "You have to login at least one time to use Offline mode!", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.cancel();
                        // The offline flag, default user details and folders are set up before the
                        // headset screen starts; then the splash screen finishes with a slide
                        // transition.
                        Utilities.isOnlineMode = false;
                        Log.e(tag, "setDefaultUserDetail " + ElsClient.setDefaultUserDetail(UserDetails.userID));
                        Utilities.initFolder();
                        Intent i = new Intent(mContext, ConnectToHeadset.class);
                        i.putExtra("loginfrom", "splashscreen");
                        mContext.startActivity(i);
                        ((SplashScreen) mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        ((SplashScreen) mContext).finish();
                    }
                }
            });


            // In type 0, Cancel leaves the app: the splash screen's exit runs, then the process is
            // killed.
            btnSettings.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((SplashScreen) mContext).exit();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    dialog.cancel();
                }
            });

            tvNotice.setText("An internet connection is required. Please establish an internet connection and try again.");
            btnOK.setText("Settings");
            btnOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // NEW_TASK lets the settings screen start even when mContext is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    dialog.cancel();
                }
            });

        } else if (type == 1) {
            tvNotice.setText("Turn on Bluetooth to allow the app connect to your headset.");
            btnSettings.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            btnOK.setText("Turn on");
            btnOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // If Bluetooth is already on, the dialog just closes; otherwise the request
                    // needs mContext to be an Activity.
                    BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (!mBtAdapter.isEnabled()) {
                        turnOnBluetooth((Activity) mContext);
                    }
                    dialog.cancel();
                }
            });

        }
    }

    /**
     * setAction replaces the enable action, so the request sent is ACTION_REQUEST_DISCOVERABLE for
     * 250 seconds; Android's prompt for that also turns Bluetooth on when it is off.
     */
    private void turnOnBluetooth(Activity activity) {
        Intent requestBluetoothOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        requestBluetoothOn.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        requestBluetoothOn.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                BLUETOOTH_DISCOVERABLE_DURATION);
        activity.startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON);

    }

    public void showDialog() {
        // Skips showing when the dialog is already visible or the host activity is finishing;
        // mContext must be an Activity for this cast.
        if (!dialog.isShowing() && dialog != null && !((Activity) mContext).isFinishing()) {
            isShow = true;
            dialog.show();
        }
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            isShow = false;
            dialog.cancel();
        }
    }

    public boolean isShow() {
        return isShow;
    }
}

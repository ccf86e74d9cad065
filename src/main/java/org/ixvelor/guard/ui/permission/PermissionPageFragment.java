package org.ixvelor.guard.ui.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import org.ixvelor.guard.R;

/**
 * A page of the permission wizard: its text and a button that asks for the page's permission
 * through a dialog whose buttons are the page's listener with action 0 (ask) and 1 (settings).
 */
public abstract class PermissionPageFragment extends Fragment {
    public ActivityResultLauncher<String> permissionLauncher;

    protected abstract int description();

    protected abstract DialogInterface.OnClickListener dialogListener(int action);

    protected void ask() {
        new AlertDialog.Builder(requireContext())
                .setMessage(description())
                .setPositiveButton(R.string.grantPermission, dialogListener(0))
                .setNegativeButton(R.string.goSettings, dialogListener(1))
                .show();
    }

    protected ActivityResultCallback<Boolean> resultCallback() {
        return granted -> {
            if (granted) {
                onPermissionsGranted();
            }
        };
    }

    public void onPermissionsGranted() {
        ((PermissionActivity) requireActivity()).nextPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), resultCallback());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission, container, false);
        ((TextView) view.findViewById(R.id.permissionDesc)).setText(description());
        view.findViewById(R.id.grantBtn).setOnClickListener(v -> ask());
        return view;
    }
}

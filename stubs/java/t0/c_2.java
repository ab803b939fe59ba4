// Stand-in for androidx.fragment.app.DialogFragment under the obfuscated names the app's dialogs
// use: each lifecycle method hands on to its short name, whose default body is the real super call.
package t0;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class c_2 extends DialogFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        e0(savedInstanceState);
    }

    public void e0(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return j0(inflater, container, savedInstanceState);
    }

    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        E0(view, savedInstanceState);
    }

    public void E0(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        k0();
    }

    public void k0() {
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        C0();
    }

    public void C0() {
        super.onResume();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return w1(savedInstanceState);
    }

    public Dialog w1(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    // dismiss
    public void t1() {
        dismiss();
    }

    // the context the fragment is attached to
    public Context p() {
        return requireContext();
    }

    // the fragment manager a child dialog is shown with
    public FragmentManager v() {
        return getParentFragmentManager();
    }

    // show
    public void z1(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    // isAdded
    public boolean Q() {
        return isAdded();
    }

}

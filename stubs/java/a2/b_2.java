// Stand-in for the date-picker library's bottom sheet (obfuscated a2.b_2): a plain Dialog showing the
// inflated layout. The layout is inflated and reported loaded (d) on the first l(), so settings made
// before showing reach it; c() when shown, b() when closed by the user or by m().
package a2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class b_2 {

    public Dialog dialog;
    public int layoutId;
    public View view;
    public d_2 listener;

    public b_2(Context context, int layoutId) {
        this.layoutId = layoutId;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.c();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.b();
            }
        });
    }

    public void p(d_2 listener) {
        this.listener = listener;
    }

    // show
    public void l() {
        if (view == null) {
            view = LayoutInflater.from(dialog.getContext()).inflate(layoutId, null);
            dialog.setContentView(view);
            listener.d(view);
        }
        dialog.show();
    }

    // hide
    public void m() {
        dialog.dismiss();
    }

    public interface d_2 {

        // opened
        public void c();

        // closed
        public void b();

        // loaded
        public void d(View view);

    }

}

/*
 * Base for activities with a left drawer: the hardware Menu key toggles the drawer that each
 * subclass supplies through getLeftDrawer.
 */
package ellenix.dramatizedaudio.bibledramatized.ac.base;

import android.view.KeyEvent;

import ellenix.dramatizedaudio.bibledramatized.widget.LeftDrawer;

public abstract class BaseLeftDrawerActivity extends BaseActivity {

    protected abstract LeftDrawer getLeftDrawer();

    /**
     * The Menu key is consumed by returning true. Every other key goes to the superclass.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            openOrCloseLeftDrawer();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }



    private void openOrCloseLeftDrawer() {
        getLeftDrawer().toggleDrawer();
    }
}

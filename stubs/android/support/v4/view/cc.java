// Stand-in for the support-v4 ViewPager.SimpleOnPageChangeListener under its obfuscated name
// (android.support.v4.view.cc): every callback does nothing.
package android.support.v4.view;

public class cc implements by {

    public cc() {
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void a(int position, float positionOffset) {
    }

    @Override
    public void b(int state) {
    }
}

package analytics;

import android.view.View;

import t9.g_2;

public class c_2 extends y0.a_2 {
  @Override
  public void a(View view) {
    // Same as the rotationX flip, but turns around rotationY.
    a.j(g_2.o(view, "rotationY", 0f, 90f),
        g_2.o(view, "alpha", 1f, 0f));
  }
}

package analytics;

import android.view.View;

import t9.g_2;

public class b_2 extends y0.a_2 {
  @Override
  public void a(View view) {
    // Tilts rotationX from 0 to 90 while fading out completely.
    a.j(g_2.o(view, "rotationX", 0f, 90f),
        g_2.o(view, "alpha", 1f, 0f));
  }
}

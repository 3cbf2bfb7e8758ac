package analytics;

import android.view.View;

import t9.g_2;

public class a_2 extends y0.a_2 {
  @Override
  public void a(View view) {
    // rotationX swings from 90 past -15 and 15 to 0 while alpha rises to 1.
    a.j(g_2.o(view, "rotationX", 90f, -15f, 15f, 0f),
        g_2.o(view, "alpha", .25f, .5f, .75f, 1f));
  }
}

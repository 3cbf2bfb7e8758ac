package w6;

import com.google.gson.reflect.TypeToken;

/** R8's name for Gson's TypeToken: a subclass's type argument is the type Gson reads. */
public class a_2<T> extends TypeToken<T> {
    protected a_2() {
    }
}

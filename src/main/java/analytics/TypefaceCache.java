/*
 * Loads fonts from the app's assets/fonts folder by file name. Each loaded Typeface is kept in a
 * map on a lazily created singleton, so a font file is read once. A null or empty name yields
 * null. A load failure also yields null; it is logged and not cached, so a later call tries the
 * asset again.
 */
package analytics;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public final class TypefaceCache
{
    public static Typeface getTypeface(Context context, String fileName)
    {
        Typeface typeface = null;
        if(!TextUtils.isEmpty(fileName))
        {
            // The singleton is created on the first call with a non-empty name.
            if(TypefaceCache.instance == null)
            {
                TypefaceCache.instance = new TypefaceCache();
            }

            TypefaceCache cache = TypefaceCache.instance;
            Typeface cached = cache.fonts.get(fileName);
            if(cached == null)
            {
                try
                {
                    // The path is fonts/ plus the name exactly as given, so the name must include
                    // its extension; for example, title.ttf resolves to fonts/title.ttf.
                    AssetManager assets = context.getResources().getAssets();
                    StringBuilder path = new StringBuilder();
                    path.append("fonts/");
                    path.append(fileName);
                    typeface = Typeface.createFromAsset(assets, path.toString());
                    cache.fonts.put(fileName, typeface);
                }
                catch(Exception e)
                {
                    StringBuilder message = new StringBuilder();
                    message.append("Fonts must be stored under assets/fonts and full file name must be provided : ");
                    message.append(fileName);
                    Log.e("TypefaceUtil", message.toString());
                }
            }
            else
            {
                typeface = cached;
            }
        }

        return typeface;
    }

    public static TypefaceCache instance;
    /**
     * Keyed by the exact fileName passed in. Only successful loads are stored.
     */
    public HashMap<String, Typeface> fonts = new HashMap<>();
}

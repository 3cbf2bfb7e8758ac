/*
 * Turns each remaining cursor row into a TransportContext, offers a Matroska-only extractor list
 * and wraps HMAC keys in a primitive. The kind field is set at construction, but none of these
 * methods reads it.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.mac.HmacKey;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Map;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import primitives.HmacPrimitive;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

public final class ListMapper
implements EventStore.Function,
ExtractorsFactory,
com.google.crypto.tink.internal.PrimitiveConstructor.PrimitiveConstructionFunction {
    public static final ListMapper SOURCE_TWO = new ListMapper(2);
    public final int kind;

    public ListMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        ArrayList list = new ArrayList<>();
        // Column 0 is not read. Columns 1 to 3 are read as the backend name, the stored priority
        // number and the Base64 extras.
        while (cursor.moveToNext()) {
            TransportContext.Builder builder = TransportContext.builder();
            builder.setBackendName(cursor.getString(1));
            // The stored integer is mapped back to a Priority value.
            builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
            String extras = cursor.getString(3);
            // Null extras stay null instead of being decoded.
            byte[] extrasBytes = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
            builder.setExtras(extrasBytes);
            list.add(builder.build());
        }
        return list;
    }

    public Extractor[] createExtractors() {
        // A new extractor with flags 0 is created on each call.
        Extractor[] extractorArray = new Extractor[]{new MatroskaExtractor(0)};
        return extractorArray;
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }

    @Override
    public Object constructPrimitive(Key key) throws GeneralSecurityException {
        // Any key that is not an HmacKey fails at this cast.
        return new HmacPrimitive((HmacKey) key);
    }
}

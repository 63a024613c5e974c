// Stand-in for the device's image decoding of a file URI (ImageView.setImageURI), which Robolectric's native graphics can't do from a file descriptor: the file is decoded as a stream, as the device does when no descriptor can be had.
package com.daltenex.android;

import android.content.ContentResolver;
import android.graphics.ImageDecoder;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.InputStream;

@Implements(className = "android.graphics.ImageDecoder$ContentResolverSource", minSdk = 28, isInAndroidSdk = false)
public class ShadowFileImageDecoder {

    @RealObject
    private ImageDecoder.Source source;

    @Implementation
    public ImageDecoder createImageDecoder(boolean preferAnimation) throws IOException {
        ContentResolver resolver = ReflectionHelpers.getField(source, "mResolver");
        Uri uri = ReflectionHelpers.getField(source, "mUri");
        InputStream in = resolver.openInputStream(uri);
        return ReflectionHelpers.callStaticMethod(ImageDecoder.class, "createFromStream", ClassParameter.from(InputStream.class, in),
                ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, preferAnimation), ClassParameter.from(ImageDecoder.Source.class, source));
    }
}

package com.fenlavik.jobticketing.handlers;

import com.fenlavik.jobticketing.JtkJtapiStream;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jtcommon.JtObject;

/**
 * package com.fenlavik.jobticketing.handlers 
 * 
 * Class MEDIA: keeps one JTAPI media object. The media attributes are converted by the stream, so
 * load keeps the object as it is and save hands it back.
 */
public class MediaHandler extends AttributeHandler {

    /**
     * Gives the handler the stream's conversions between Media and the JTAPI media.
     */
    private static class MediaConverter extends JtkJtapiStream {
        private Object toJtapi(Media media) {
            return setMediaProperties(media);
        }

        private Media fromJtapi(Object mediaObj) {
            Media media = new Media();
            return getMediaAttributes((JtObject) mediaObj, media) ? media : null;
        }
    }

    /**
     * Constructor
     */
    public MediaHandler() {
        super();
    }

    protected void writeToJtapi(String attribute, Object value) {
        jtApiObject = new MediaConverter().toJtapi((Media) value);
    }

    /**
     * Returns the Media read from the JTAPI media, or null when none of its attributes is used.
     */
    protected Object readFromJtapi() {
        if (null == jtApiObject) {
            return null;
        }
        return new MediaConverter().fromJtapi(jtApiObject);
    }

    public Object save() {
        return jtApiObject;
    }
}

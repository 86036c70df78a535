package n.a.b.pusher.body;

import h.d.c.d0.c;

/**
 * Payload of a pusher message. Every field, counter and published included, is kept as a String,
 * so numeric use needs a conversion.
 */
public class PusherBody {

    @c(value = "eventType")
    public String eventType;

    @c(value = "counter")
    public String counter;

    @c(value = "callback")
    public String callback;

    @c(value = "body")
    public String body;

    @c(value = "text")
    public String text;

    @c(value = "url")
    public String url;

    @c(value = "published")
    public String published;

    @c(value = "idLead")
    public String idLead;

    public String getCallback() {
        return callback;
    }

    public String getIdLead() {
        return idLead;
    }

    /**
     * Prints every field; null fields print as the text null.
     */
    @Override
    public String toString() {
        return "PusherBody{" +
                "eventType='" + eventType + '\'' +
                ", counter='" + counter + '\'' +
                ", callback='" + callback + '\'' +
                ", body='" + body + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", published='" + published + '\'' +
                ", idLead='" + idLead + '\'' +
                '}';
    }
}

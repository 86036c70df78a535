/*
 * Gson model of a push payload: each public string field maps to the JSON key given in its
 * SerializedName, and toString prints all eight fields.
 */
package n.a.b.pusher.body;

import com.google.gson.annotations.SerializedName;

public class PusherBody {

    @SerializedName(value = "eventType")
    public String eventType;

    /**
     * Held as a String, while EventCounter.count is an int, so any conversion happens outside this
     * class.
     */
    @SerializedName(value = "counter")
    public String counter;

    @SerializedName(value = "callback")
    public String callback;

    @SerializedName(value = "body")
    public String body;

    @SerializedName(value = "text")
    public String text;

    @SerializedName(value = "url")
    public String url;

    @SerializedName(value = "published")
    public String published;

    @SerializedName(value = "idLead")
    public String idLead;

    public String getCallback() {
        return callback;
    }

    public String getIdLead() {
        return idLead;
    }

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

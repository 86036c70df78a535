/*
 * EventBus event: message for the tab web views plus the lead id that routes it.
 */
package n.a.b.pusher.event;

public class EventCallback {

    public String message;
    public String leadId;

    public EventCallback(String message, String leadId) {
        this.message = message;
        this.leadId = leadId;
    }

}

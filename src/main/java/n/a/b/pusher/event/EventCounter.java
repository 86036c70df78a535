/*
 * EventBus event carrying a pending-lead count and the lead it concerns.
 */
package n.a.b.pusher.event;

public class EventCounter {

    public int count;
    public String leadId;

    public EventCounter(int count, String leadId) {
        this.count = count;
        this.leadId = leadId;
    }

}

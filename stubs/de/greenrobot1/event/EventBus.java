/*
 * Stand-in for EventBus 2.4 under the renamed package de.greenrobot1.event, which the code imports:
 * hands every call on to the served de.greenrobot:eventbus:2.4.0 (package de.greenrobot.event).
 */
package de.greenrobot1.event;

public class EventBus {
    private static volatile EventBus defaultInstance;

    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus(de.greenrobot.event.EventBus.getDefault());
                }
            }
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

}

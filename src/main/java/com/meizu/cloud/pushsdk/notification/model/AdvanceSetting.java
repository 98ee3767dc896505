/*
 * Wraps a single NotifyType in a serializable holder whose reference is fixed at construction,
 * while the flags inside it stay changeable.
 */
package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/** How the notification alerts: sound, lights, vibration. */
public class AdvanceSetting implements Serializable {
    private final NotifyType notifyType;

    /**
     * A null NotifyType is accepted and handed back by getNotifyType as is.
     */
    public AdvanceSetting(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    /**
     * Must be Serializable as well, since serializing an AdvanceSetting writes this field; its
     * setters change the shared object, so a change made through getNotifyType() is seen by every
     * holder of it.
     */
    public static class NotifyType implements Serializable {
        private boolean sound;
        private boolean lights;
        private boolean vibrate;

        public NotifyType(boolean sound, boolean lights, boolean vibrate) {
            this.sound = sound;
            this.lights = lights;
            this.vibrate = vibrate;
        }

        public boolean isSound() {
            return sound;
        }

        public void setSound(boolean sound) {
            this.sound = sound;
        }

        public boolean isLights() {
            return lights;
        }

        public void setLights(boolean lights) {
            this.lights = lights;
        }

        public boolean isVibrate() {
            return vibrate;
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }
    }
}

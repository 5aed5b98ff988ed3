// Stand-in for io.intercom.android.sdk.IntercomContent (Intercom Android SDK; see Intercom.java).
package io.intercom.android.sdk;

public abstract class IntercomContent {

    public static class Carousel extends IntercomContent {
        private final String carouselId;

        public Carousel(String carouselId) {
            this.carouselId = carouselId;
        }

        public String getCarouselId() {
            return carouselId;
        }
    }
}

package platform;

import random.RandomBase;
import random.RandomImpl;

/**
 * Picks the random source for this platform.
 */
public final class RandomPlatform {

    public static final class Provider {

        /**
         * A thread-local java.util.Random behind each call.
         */
        public static RandomBase defaultRandom() {
            return new RandomImpl();
        }
    }
}

package random;

import java.util.Random;

/**
 * Takes its bits from whatever java.util.Random currentRandom gives back.
 */
public abstract class AbstractRandom extends RandomBase {

    public abstract Random currentRandom();

    @Override
    public int nextBits() {
        return currentRandom().nextInt();
    }
}

/*
 * Hands out the java.util.Random held in a RandomStorage, checking it is non-null before casting.
 */
package random;

import app.util.Preconditions;

import java.util.Random;

public final class RandomImpl extends AbstractRandom {
   private final RandomStorage storage = new RandomStorage();

   @Override
   public Random currentRandom() {
      Object value = this.storage.get();
      Preconditions.checkNotNull(value, "implStorage.get()");
      return (Random)value;
   }
}

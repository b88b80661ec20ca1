/*
 * Defines an abstract source of random bits whose shared implementation is fetched once from
 * RandomPlatform in a static initializer.
 */
package random;

import platform.RandomPlatform;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class RandomBase {
   /**
    * DEFAULT is built before defaultImpl is assigned, which works because Default reads it only
    * when nextBits is called.
    */
   public static final Default DEFAULT = new Default((DefaultConstructorMarker)null);
   private static final RandomBase defaultImpl;

   public abstract int nextBits();

   public static final RandomBase getDefaultImpl() {
      return defaultImpl;
   }

   static {
      defaultImpl = RandomPlatform.Provider.defaultRandom();
   }

   public static final class Default extends RandomBase implements Serializable {
      private Default() {
      }

      @Override
      public int nextBits() {
         // Every call forwards to the shared implementation.
         return RandomBase.getDefaultImpl().nextBits();
      }

      public Default(DefaultConstructorMarker marker) {
         this();
      }
   }
}

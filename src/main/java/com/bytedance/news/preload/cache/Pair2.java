package com.bytedance.news.preload.cache;

/**
 * Container for a pair of objects.
 *
 * @param <F> The first type in the pair.
 * @param <S> The second type in the pair.
 */

public class Pair2<F, S> {

    /**
     * The first object in the pair
     */

    public F first;

    /**
     * The second object in the pair
     */

    public S second;


    /**
     * Fields are public and mutable. Changing one after the pair is placed in a hash set or map
     * changes its hash.
     */
    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }


    public static <A, B> Pair2<A, B> of(A a, B b) {
        return new Pair2<>(a, b);
    }


    @Override

    public boolean equals(Object o) {

        if (this == o) {

            return true;

        }

        if (!(o instanceof Pair2)) {

            return false;

        }


        Pair2<?, ?> pair = (Pair2) o;


        // A null half equals only another null half.
        if (first != null ? !first.equals(pair.first) : pair.first != null) {

            return false;

        }

        return second != null ? second.equals(pair.second) : pair.second == null;

    }


    @Override

    public int hashCode() {

        // XOR of the two hashes. Swapped pairs collide, and so do pairs with equal halves (both
        // give 0); equals() still tells them apart.
        int result = first != null ? first.hashCode() : 0;

        result ^= (second != null ? second.hashCode() : 0);

        return result;

    }


    @Override

    public String toString() {

        return "Pair{" + first + " " + second + "}";

    }

}

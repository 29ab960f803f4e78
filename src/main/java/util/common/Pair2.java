package util.common;

/**
 * Immutable two-value holder created through of(), with value-based equality and hashing that
 * accept null in either slot.
 */
public final class Pair2<A, B> {

	private final A first;
	private final B second;

	private Pair2(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public static <A, B> Pair2<A, B> of(A first, B second) {
		return new Pair2<A, B>(first, second);
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null) {
			return false;
		}
		// Compares exact runtime classes rather than using instanceof.
		if (getClass() != obj.getClass())
			return false;
		Pair2 other = (Pair2) obj;
		if (first == null) {
			if (other.first != null) {
				return false;
			}
		} else if (!first.equals(other.first))
			return false;
		if (second == null) {
			if (other.second != null) {
				return false;
			}
		} else if (!second.equals(other.second))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier combine with null mapped to 0; for example, a pair whose values
		// are both null hashes to 31*(31*1+0)+0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((first == null) ? 0 : first.hashCode());
		result = prime * result + ((second == null) ? 0 : second.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "first = " + first + " , second = " + second;
	}
}

package unlock;

/**
 * Stand-in for the purchase check, a billing service that is not part of this project.
 * It always answers locked: levels after 3 stay shut.
 */
public final class LevelLock {
	public static boolean isUnlocked() {
		return false;
	}
}

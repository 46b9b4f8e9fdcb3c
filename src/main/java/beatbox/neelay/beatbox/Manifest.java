/*
 * Holds permission name strings as constants that code can refer to by field name.
 */
package beatbox.neelay.beatbox;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="beatbox.neelay.beatbox.permission.C2D_MESSAGE";
		public static final String MEDIA_CONTENT_CONTROL="android.permission.MEDIA_CONTENT_CONTROL";
	}
}

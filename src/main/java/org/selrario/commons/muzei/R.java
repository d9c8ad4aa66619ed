package org.selrario.commons.muzei;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int commons_logo = 0x7f020000;
		public static final int ic_launcher = 0x7f020001;
	}

	public static final class string {
		public static final int app_name = 0x7f030000;
		public static final int source_description = 0x7f030001;
		public static final int source_name = 0x7f030002;
	}
}

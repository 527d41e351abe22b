package com.britelor.jogos.friv.games;

/**
 * Holds the package-scoped permission used for GCM message delivery.
 */
public final class Manifest {
	public static final class permission {
		public static final java.lang.String C2D_MESSAGE = "com.britelor.jogos.friv.games.permission.C2D_MESSAGE";
	}
}

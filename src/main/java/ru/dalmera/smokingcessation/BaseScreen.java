package ru.dalmera.smokingcessation;

/**
 * Marker interface for the app's screens.
 */
public interface BaseScreen {
	
}

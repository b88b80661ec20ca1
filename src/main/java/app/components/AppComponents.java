package app.components;

import app.push.AppSettings;

import playback.tracking.TrackerSession;

/**
 * The app-wide objects the Application hands out, each created once per process.
 */
public interface AppComponents {

    AppSettings getAppSettings();

    TrackerSession getAnalytics();
}

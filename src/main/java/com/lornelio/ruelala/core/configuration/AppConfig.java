package com.lornelio.ruelala.core.configuration;

/**
 * Process-wide configuration: whether this is a development build of the app.
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private boolean developmentApp;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDevelopmentApp() {
        return developmentApp;
    }

    public void setIsDevelopmentApp(boolean developmentApp) {
        this.developmentApp = developmentApp;
    }
}

package com.solvimex.enhancements.factory;

/**
 * The app-wide manager that every screen reaches through Base.getManager().
 */
public class Manager {
    private static final Manager instance = new Manager();

    public static Manager getInstance() {
        return instance;
    }
}

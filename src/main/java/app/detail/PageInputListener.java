package app.detail;

/**
 * Lets a page switch input on or off. NewsMainFragment implements it with no effect.
 */
interface PageInputListener {
    void setInputEnabled(boolean enabled);
}

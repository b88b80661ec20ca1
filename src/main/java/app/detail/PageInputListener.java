package app.detail;

/**
 * Lets a page lock its host's pager while it scrolls. NewsMainFragment implements it with no
 * effect.
 */
interface PageInputListener {
    void setPagingLocked(boolean locked);
}

package net.cylalix.app.eyu.manager;

/**
 * Hands the answer on as plain text.
 */
public class BaseWebLoadManager extends AbstractWebLoadManager<String> {

    @Override
    protected String paserJSON(String string) {
        return string;
    }
}

/*
 * Four lookups that return two ResourceEncoder values and two ResourceDecoder values.
 */
package app.resolve;

import image.ResourceDecoder;
import image.ResourceEncoder;

public interface Resolver {
    ResourceEncoder getSession();

    ResourceEncoder getNotifier();

    ResourceDecoder getCallback();

    ResourceDecoder getListener();
}

package app.resolve;

import image.Notifier;
import image.ResourceDecoder;
import image.ResourceEncoder;

public interface Resolver {
    ResourceEncoder getSession();

    Notifier getNotifier();

    ResourceDecoder getCallback();

    ResourceDecoder getListener();
}

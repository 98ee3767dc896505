package unnamed.app;

import com.igexin.sdk.PushService;

// The app's push service that the manifest declares: the GTC start finds it as a service extending PushService.
public class GtPushService extends PushService {
}

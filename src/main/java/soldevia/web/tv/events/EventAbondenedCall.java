/*
 * Empty marker class; unlike the conference variant, it holds no call.
 */
package soldevia.web.tv.events;

public class EventAbondenedCall {
}

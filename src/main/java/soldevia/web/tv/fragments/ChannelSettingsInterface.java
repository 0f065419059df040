/*
 * Empty package-private interface; it declares no members.
 */
package soldevia.web.tv.fragments;

interface ChannelSettingsInterface {
}

// Stand-in for the ad-mediation host: the options it gives an adapter.
package core;

public class AdapterOptions {
}

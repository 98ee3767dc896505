package unnamed;

/**
 * One configuration entry that a service module hands over (ServiceModule.getConfigs).
 */
public class Config {
}

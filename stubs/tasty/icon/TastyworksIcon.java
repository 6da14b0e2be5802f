// Replacement for the framework's app icon set: the constants used, no art.
package tasty.icon;

public enum TastyworksIcon {
    VISIBILITY_ON, VISIBILITY_OFF, NOVICE, INTERMEDIATE, EXPERT
}

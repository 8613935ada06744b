/*
 * Has no fields or methods; instances carry only their type.
 */
package app.placeholder;

public class EmptyHolder {
}

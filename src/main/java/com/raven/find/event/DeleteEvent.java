/*
 * Declares a class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.raven.find.event;

public class DeleteEvent {
}

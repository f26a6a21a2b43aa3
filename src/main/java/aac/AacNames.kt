/*
 * These are aliases only, so the aac names and the media.aac.config types are interchangeable with
 * no conversion.
 */
package aac

// The AAC types under the names DispatchLambda imports; the classes are media.aac.config's.
typealias AudioObjectType = media.aac.config.AudioObjectType
typealias ChannelConfiguration = media.aac.config.ChannelConfiguration
typealias ExtensionConfig = media.aac.config.AudioSpecificConfigExtension

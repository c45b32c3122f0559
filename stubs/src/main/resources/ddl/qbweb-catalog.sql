-- Catalog and sample data of the SQL query web service stand-in (stubs/): the System.* tables
-- QBSOAPConnection queries, and the rows they describe. System.AllVirtualDatabases holds every
-- VDB's versions; System.VirtualDatabases shows those of the login's VDB (@VdbName).
CREATE SCHEMA System;
CREATE TABLE System.AllVirtualDatabases (Name VARCHAR(255), Version VARCHAR(20));
CREATE VIEW System.VirtualDatabases AS SELECT Name, Version FROM System.AllVirtualDatabases WHERE Name = @VdbName;
CREATE TABLE System.Models (Name VARCHAR(255), IsPhysical BOOLEAN, SupportsDistinct BOOLEAN, SupportsJoin BOOLEAN, SupportsWhereAll BOOLEAN, SupportsOrderBy BOOLEAN, SupportsOuterJoin BOOLEAN);
CREATE TABLE System.Groups (ModelName VARCHAR(255), Name VARCHAR(255), FullName VARCHAR(255), Type VARCHAR(40));
CREATE TABLE System.Elements (ModelName VARCHAR(255), GroupFullName VARCHAR(255), Name VARCHAR(255), Position INT, SupportsSelect BOOLEAN, NullType VARCHAR(20), IsAutoIncremented BOOLEAN, SearchType VARCHAR(20), DataType VARCHAR(40));
CREATE TABLE System.Procedures (ModelName VARCHAR(255), FullName VARCHAR(255));
CREATE TABLE System.ProcedureParams (ModelName VARCHAR(255), Name VARCHAR(255), ProcedureName VARCHAR(255), Position INT, DataType VARCHAR(40), Type VARCHAR(20));

INSERT INTO System.AllVirtualDatabases VALUES ('PartsVDB', '1'), ('PartsVDB', '2');
INSERT INTO System.Models VALUES ('PartsModel', TRUE, TRUE, TRUE, TRUE, TRUE, TRUE), ('PartsView', FALSE, TRUE, TRUE, TRUE, TRUE, FALSE);
INSERT INTO System.Groups VALUES ('PartsModel', 'Parts', 'PartsModel.Parts', 'Table'), ('PartsModel', 'Suppliers', 'PartsModel.Suppliers', 'Table'),
    ('PartsView', 'PartsDocument', 'PartsView.PartsDocument', 'XmlMappingClass');
INSERT INTO System.Elements VALUES
    ('PartsModel', 'PartsModel.Parts', 'PartId', 1, TRUE, 'No Nulls', TRUE, 'Searchable', 'integer'),
    ('PartsModel', 'PartsModel.Parts', 'PartName', 2, TRUE, 'Nullable', FALSE, 'Searchable', 'string'),
    ('PartsModel', 'PartsModel.Parts', 'Weight', 3, TRUE, 'Nullable', FALSE, 'All Except Like', 'bigdecimal'),
    ('PartsModel', 'PartsModel.Parts', 'Added', 4, TRUE, 'Nullable', FALSE, 'All Except Like', 'timestamp'),
    ('PartsModel', 'PartsModel.Suppliers', 'SupplierId', 1, TRUE, 'No Nulls', FALSE, 'Searchable', 'integer'),
    ('PartsModel', 'PartsModel.Suppliers', 'SupplierName', 2, TRUE, 'Nullable', FALSE, 'Searchable', 'string');
INSERT INTO System.Procedures VALUES ('PartsModel', 'PartsModel.PartsHeavierThan');
INSERT INTO System.ProcedureParams VALUES ('PartsModel', 'MinWeight', 'PartsModel.PartsHeavierThan', 1, 'bigdecimal', 'In'),
    ('PartsModel', 'Result', 'PartsModel.PartsHeavierThan', 2, 'object', 'ResultSet');

CREATE SCHEMA PartsModel;
CREATE TABLE PartsModel.Parts (PartId INT PRIMARY KEY, PartName VARCHAR(60), Weight DECIMAL(8,2), Added TIMESTAMP);
INSERT INTO PartsModel.Parts SELECT X, 'Part ' || X, X * 1.25, TIMESTAMP '2024-01-01 08:00:00' + X * INTERVAL '1' DAY FROM SYSTEM_RANGE(1, 30);
CREATE TABLE PartsModel.Suppliers (SupplierId INT PRIMARY KEY, SupplierName VARCHAR(60));
INSERT INTO PartsModel.Suppliers VALUES (1, 'Acme'), (2, 'Globex');

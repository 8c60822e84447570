-- Sample rows of the RDHBIO stand-in (the tables are in stubs/resources/rdhbio.sql).
-- Run with -Drdh.data=stubs/data/sample.sql. Gene 6386463 (Entrez 207) matches its record in
-- stubs/data/entrezgene/207.xml; gene 6386464 (Entrez 1) differs from 1.xml in its symbol, an
-- alias, its modified date and a PubMed id; Entrez 2 has no record there.
INSERT INTO RDHBIO.TAXON_NAME_MV (taxon_id, name, unique_name, name_class) VALUES
 (9606, 'Homo sapiens', NULL, 'scientific name'),
 (10090, 'Mus musculus', NULL, 'scientific name');

INSERT INTO RDHBIO.GENE_TYPE (gene_type_id, gene_type_name) VALUES
 (1, 'protein-coding'), (2, 'ncRNA'), (3, 'pseudo');

INSERT INTO RDHBIO.GENE (gene_id, gene_type_id, nomenclature_status_id, gene_status_id, entrez_gene_identifier,
  replaced_by_gene_id, gene_symbol, gene_name, gene_description, locus_tag, chromosome, map_location,
  species_lineage, entrez_gene_created_date, entrez_gene_modified_date, species_taxonomy_id) VALUES
 (6386463, 1, 1, 1, 207, NULL, 'AKT1', 'AKT serine/threonine kinase 1',
  'This gene encodes one of the three members of the human AKT serine-threonine protein kinase family.',
  NULL, '14', '14q32.33',
  'Eukaryota; Metazoa; Chordata; Craniata; Vertebrata; Euteleostomi; Mammalia; Eutheria; Euarchontoglires; Primates; Haplorrhini; Catarrhini; Hominidae; Homo',
  DATE '1999-03-15', DATE '2024-05-12', 9606),
 (6386464, 1, 1, 1, 1, NULL, 'A1B', 'alpha-1-B glycoprotein',
  'The protein encoded by this gene is a plasma glycoprotein of unknown function.',
  NULL, '19', '19q13.43',
  'Eukaryota; Metazoa; Chordata; Craniata; Vertebrata; Euteleostomi; Mammalia; Eutheria; Euarchontoglires; Primates; Haplorrhini; Catarrhini; Hominidae; Homo',
  DATE '2000-01-04', DATE '2023-01-10', 9606),
 (6386466, 1, 1, 1, 2, NULL, 'A2M', 'alpha-2-macroglobulin', NULL, NULL, '12', '12p13.31', NULL,
  DATE '2000-01-04', DATE '2024-02-20', 9606),
 (6386467, 1, 1, 1, 12, NULL, 'SERPINA3', 'serpin family A member 3', NULL, NULL, '14', '14q32.13', NULL,
  DATE '2000-01-04', DATE '2024-03-02', 9606),
 (6386465, 1, 1, 1, 216, NULL, 'Aldh1a1', 'aldehyde dehydrogenase family 1, subfamily A1', NULL, NULL, '19', '19 B', NULL,
  DATE '2001-05-09', DATE '2024-04-18', 10090),
 (6386468, 1, 2, 2, 7002, 6386463, 'OLDSYM2', 'replaced gene 2', NULL, NULL, '14', NULL, NULL,
  DATE '2001-01-01', DATE '2005-01-01', 9606),
 (6386469, 1, 2, 2, 7001, 6386468, 'OLDSYM1', 'replaced gene 1', NULL, NULL, '14', NULL, NULL,
  DATE '2001-01-01', DATE '2004-01-01', 9606);

INSERT INTO RDHBIO.GENE_SYMBOL_ALIAS (gene_alias_id, gene_id, symbol_alias) VALUES
 (1, 6386463, 'AKT'), (2, 6386463, 'PKB'), (3, 6386463, 'RAC'), (4, 6386463, 'PRKBA'),
 (5, 6386464, 'A1B'), (6, 6386464, 'ABG'), (7, 6386464, 'GAB'),
 (8, 6386466, 'CPAMD5');

INSERT INTO RDHBIO.BIBLIOGRAPHY_SOURCE (bibliography_source_id, bibliography_source_name) VALUES (1, 'PubMed');

INSERT INTO RDHBIO.BIBLIOGRAPHY (bibliography_id, title, pubmed_identifier, gene_id, bibliography_source_id) VALUES
 (1, 'AKT1 mutation in cancer', '15526160', 6386463, 1),
 (2, 'AKT1 and insulin signalling', '17611497', 6386463, 1),
 (3, 'Structure of alpha 1B-glycoprotein', '2591067', 6386464, 1),
 (4, 'A1BG in plasma', '3458201', 6386464, 1);

INSERT INTO RDHBIO.CROSS_REFERENCE_INFO (cross_reference_info_id, source_name) VALUES (1, 'Ensembl'), (2, 'HGNC');

INSERT INTO RDHBIO.GENE_CROSS_REFERENCE (gene_cross_reference_id, gene_id, cross_reference_info_id, cross_reference_value) VALUES
 (1, 6386463, 1, 'ENSG00000142208'), (2, 6386464, 1, 'ENSG00000121410'),
 (3, 6386466, 1, 'ENSG00000175899'), (4, 6386463, 2, 'HGNC:391');

INSERT INTO RDHBIO.GENE_ONTOLOGY_TYPE (gene_ontology_type_id, gene_ontology_type_name) VALUES
 (1, 'Component'), (2, 'Function'), (3, 'Process');

-- GO terms as numbers (5576 is GO:0005576); stubs/data/go_terms.txt holds them for the term service.
INSERT INTO RDHBIO.GENE_ONTOLOGY (gene_ontology_id, gene_id, gene_ontology_type_id, gene_ontology_term_identifier, gene_ontology_term_text) VALUES
 (1, 6386463, 2, 4674, 'protein serine/threonine kinase activity'),
 (2, 6386463, 2, 5524, 'ATP binding'),
 (3, 6386463, 1, 5737, 'cytoplasm'),
 (4, 6386464, 1, 5576, 'extracellular region'),
 (5, 6386464, 1, 5615, 'extracellular space'),
 (6, 6386466, 1, 5615, 'extracellular space'),
 (7, 6386466, 2, 4867, 'serine-type endopeptidase inhibitor activity'),
 (8, 6386467, 2, 4867, 'serine-type endopeptidase inhibitor activity');
